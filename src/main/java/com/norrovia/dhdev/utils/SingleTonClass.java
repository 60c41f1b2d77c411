/*
 * Holds one lazily created instance that carries a lite-mode flag. getInstance uses double-checked
 * locking on a volatile field, so concurrent first calls create only one object.
 */
package com.norrovia.dhdev.utils;

import java.io.Serializable;

public class SingleTonClass implements Serializable {
  private static volatile SingleTonClass sSoleInstance;
    public boolean liteModeStatus=false;

    private SingleTonClass(){
        // Throws if an instance already exists, so constructing one by reflection after
        // getInstance has run fails.
        if (sSoleInstance != null){
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public static SingleTonClass getInstance() {
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (SingleTonClass.class) {
                if (sSoleInstance == null) sSoleInstance = new SingleTonClass();
            }
        }

        return sSoleInstance;
    }

    //Make singleton from serialize and deserialize operation.
    protected SingleTonClass readResolve() {
        // Delegates to getInstance and returns the existing shared instance.
        return getInstance();
    }


    public boolean isLiteModeStatus() {
        return liteModeStatus;
    }

    public void setLiteModeStatus(boolean liteModeStatus) {
        this.liteModeStatus = liteModeStatus;
    }
}
