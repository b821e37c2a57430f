/*
 * Builds an ID from four random numbers joined by hyphens, each from 0 to 999998. A new Random is
 * created on every call.
 */
package me.bbb908.DataHolders;

import java.util.Random;

public class UniqueID {

    public String makeID() {
        Random random = new Random();
        return Integer.toString(random.nextInt(999999)) + "-" + Integer.toString(random.nextInt(999999)) + "-" + Integer.toString(random.nextInt(999999)) + "-" + Integer.toString(random.nextInt(999999));
    }
}
