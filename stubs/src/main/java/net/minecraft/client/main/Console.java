// Part of the console host: where what the players see and hear is printed (one line each).
package net.minecraft.client.main;

public class Console {
    public static void print(String line) {
        System.out.println(line);
    }
}
