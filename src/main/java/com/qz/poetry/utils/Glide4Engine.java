package com.qz.poetry.utils;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * Matisse 的 Glide 4 图片引擎（系统选图器自己显示缩略图）
 */
public class Glide4Engine implements ImageEngine {
}
