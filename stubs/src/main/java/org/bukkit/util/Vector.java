/* Stand-in for the Bukkit 1.8.8 API and server, which no registry serves: only what MoreBows calls. */
package org.bukkit.util;

import java.util.Random;

/** add, subtract and multiply change this vector and return it. */
public class Vector implements Cloneable {
    private static final Random RANDOM = new Random();
    private double x, y, z;

    public Vector() {}

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Vector getRandom() { return new Vector(RANDOM.nextDouble(), RANDOM.nextDouble(), RANDOM.nextDouble()); }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public Vector add(Vector v) {
        x += v.x;
        y += v.y;
        z += v.z;
        return this;
    }

    public Vector subtract(Vector v) { return add(v.clone().multiply(-1)); }

    public Vector multiply(double m) {
        x *= m;
        y *= m;
        z *= m;
        return this;
    }

    public double length() { return Math.sqrt(x * x + y * y + z * z); }

    public Vector normalize() { return multiply(1 / length()); }

    @Override
    public Vector clone() { return new Vector(x, y, z); }

    @Override
    public String toString() { return String.format(java.util.Locale.ROOT, "%.3f %.3f %.3f", x, y, z); }
}
