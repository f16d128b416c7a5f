// Stand-in for the fennera SDK's image module DataSource: where Glide found the image.
package com.imgmodule.load;

public enum DataSource { LOCAL, REMOTE, DATA_DISK_CACHE, RESOURCE_DISK_CACHE, MEMORY_CACHE }
