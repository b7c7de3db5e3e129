/*
 * Holds one organization's id, display name and image URL string, parsed by Gson from the keys id,
 * organization_name and img_url.
 */
package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

public class Organization {

    @SerializedName("id")
    private int id;

    @SerializedName("organization_name")
    private String organizationName;

    @SerializedName("img_url")
    private String imgUrl;

    public int getId() {
        return id;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
