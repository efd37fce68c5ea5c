/*
 * Data entity with only a public no-argument constructor.
 */
package com.pax.spos.packet.model;

/**
 * Data entity
 */

public class PacketEntity {

	public PacketEntity() {
	}
}
