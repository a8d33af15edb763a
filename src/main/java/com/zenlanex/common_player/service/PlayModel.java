/*
 * Three int play-mode constants, with the source-retained IntDef annotation Model letting lint
 * check that annotated ints hold one of them.
 */
package com.zenlanex.common_player.service;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PlayModel {

    public static final int MODE_PLAY_ONLY = 1;
    public static final int MODE_PLAY_SHUFFLE = 2;
    public static final int MODE_LIST_LOOP = 3;

    @IntDef({MODE_PLAY_ONLY, MODE_PLAY_SHUFFLE, MODE_LIST_LOOP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Model {

    }

}
