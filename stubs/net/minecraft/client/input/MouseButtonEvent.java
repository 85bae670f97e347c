// Stand-in for Minecraft's MouseButtonEvent: a click at x y with a button (0 left, 1 right, 3 side).
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
