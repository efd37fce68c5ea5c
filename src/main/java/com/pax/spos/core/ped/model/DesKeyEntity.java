/*
 * A MainKeyEntity with no extra state, so its validity follows MainKeyEntity.isValid.
 */
package com.pax.spos.core.ped.model;

/**
 * 对称密钥
 */
public class DesKeyEntity extends MainKeyEntity {

    public DesKeyEntity(byte mKeyIndex, byte[] keyData) {
        super(mKeyIndex, keyData);
    }

}
