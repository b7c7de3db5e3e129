/*
 * Wraps the organization list reply with a success flag.
 */
package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrganizationResponse {

    @SerializedName("success")
    private boolean success;

    /**
     * The list is read from the organization_name key, which here holds Organization objects
     * rather than a single name.
     */
    @SerializedName("organization_name")
    private List<Organization> organizations;

    public boolean isSuccess() {
        return success;
    }

    public List<Organization> getOrganizations() {
        return organizations;
    }
}
