/*
 * Single shared instance using the holder-class idiom. The JVM initializes SingletonContainer, and
 * so runs the logging constructor, only on the first getInstance call.
 */
package com.alderen.alpha1.flyingpig.utils;

import com.ubtech.utilcode.utils.LogUtils;

public class Singleton {

    private Singleton() {
        LogUtils.d("hdf","Singleton");
    }

    private static class SingletonContainer {
        private static Singleton instance = new Singleton();
    }

    public static Singleton getInstance() {
        return SingletonContainer.instance;
    }

    public static void setMSG(){}

    public void ee(){}

}
