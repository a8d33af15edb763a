/*
 * Names the custom metadata key that stores each track's source.
 */
package com.zenlanex.common_player.utils;

public interface MusicMetadataConstant {
    /**
     * 自定义的属性，用于记录当前音频的来源
     */
    String CUSTOM_METADATA_TRACK_SOURCE = "SOURCE";

}
