// Stand-in for Mojang's PoseStack: a stack of 2D translations (no matrices) so drawn text lands where the GUI put it.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<double[]> stack = new ArrayDeque<>();
    private double[] pose = {0.0, 0.0};

    public void m_85836_() {
        stack.push(pose.clone());
    }

    public void m_85849_() {
        pose = stack.pop();
    }

    /**
     * Ignores z, unlike Minecraft's translate, which moves in 3D.
     */
    public void m_85837_(double x, double y, double z) {
        pose[0] += x;
        pose[1] += y;
    }

    public double x() {
        return pose[0];
    }

    public double y() {
        return pose[1];
    }
}
