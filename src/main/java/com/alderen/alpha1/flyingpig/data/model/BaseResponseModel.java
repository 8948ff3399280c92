/*
 * Generic reply envelope holding a status flag, a payload of type T, and info text.
 */
package com.alderen.alpha1.flyingpig.data.model;

public class BaseResponseModel<T> {
    public boolean status;
    public T models;
    public String info;
}
