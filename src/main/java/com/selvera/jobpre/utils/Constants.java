/*
 * Server roots: one for API requests, one for image paths.
 */
package com.selvera.jobpre.utils;

public class Constants {
    public static final String BASE_URL = "https://exam-prep.example/api/";
    public static final String BASE_IMAGE_URL = "https://exam-prep.example/";
}
