package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

/**
 * Signed-in user as the auth and profile endpoints return it; image is a path relative to the
 * site root.
 */
public class User {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("mobile")
    private String mobile;

    /**
     * A path relative to the site root. Join it with the site address before loading it as an
     * image.
     */
    @SerializedName("image")
    private String image;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getImage() {
        return image;
    }
}
