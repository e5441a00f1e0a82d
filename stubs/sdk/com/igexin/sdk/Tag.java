package com.igexin.sdk;

/** Stand-in for the GeTui push SDK's tag: a name the app groups its pushes by. */
public class Tag {
    private String mName;

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
