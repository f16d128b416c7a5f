package com.daltezo.bible.api.models;

/**
 * Answer of MODIFY_PROFILE_IMAGE_NEW.
 */
public class ModifyUploadProfileResponse {
}
