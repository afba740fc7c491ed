/*
 * Plain fields that Gson fills from the version server's JSON in HttpImpl.fetch, matched to JSON
 * keys by field name.
 */
package com.example.baselibrary.bean;

/**
 * The newest release as the version server describes it.
 */
public class VersionInforBean {
    public int version_code;
    public String version_name;
    /** The ad switch: 1 shows the ads, any other value hides them. */
    public int version_information_type;
    public String download_url;
}
