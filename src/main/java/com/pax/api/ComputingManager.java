package com.pax.api;

/**
 * Manager of the computing calls (see ComputingException). The tree calls none of its members:
 * RpcClient.synManagersStatus only tests for this type.
 */
public class ComputingManager {
}
