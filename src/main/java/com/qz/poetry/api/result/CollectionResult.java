/*
 * Toggle response; unlike data, id also has a setter, so it can be filled in after parsing.
 */
package com.qz.poetry.api.result;

/**
 * 收藏/点赞的结果：data 为 1 表示操作后已收藏(已点赞)，id 为所操作的对象
 */
public class CollectionResult extends Result {

    private int data;
    private int id;

    public int getData() {
        return data;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
