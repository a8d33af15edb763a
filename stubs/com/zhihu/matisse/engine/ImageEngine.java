// Stand-in for Matisse (not served here): the image engine type Matisse is given. The system picker used here
// draws its own thumbnails, so the engine is asked for nothing.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
