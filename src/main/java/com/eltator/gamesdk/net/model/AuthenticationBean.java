/*
 * Mutable pair of ints, code and age, each with a getter and a setter; both start at 0.
 */
package com.eltator.gamesdk.net.model;

public class AuthenticationBean {
    private int code;
    private int age;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
