// Stand-in for Minecraft's MessageSignature: the stand-in server signs nothing, so it is only carried along.
package net.minecraft.network.chat;

public record MessageSignature(byte[] bytes) {
}
