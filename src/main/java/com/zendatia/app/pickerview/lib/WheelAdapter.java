package com.zendatia.app.pickerview.lib;

/**
 * Wheel adapter. 滚轮适配器
 */
public interface WheelAdapter {

    /**
     * Gets items count 获取条目数量
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.  通过index获取对应索引对应的条目数值
     * @param index the item index
     * @return the wheel item text
     */
    String getItem(int index);

    /**
     * Gets maximum item length. 获取最大的条目长度
     * @return the maximum item length
     */
    int getMaximumLength();
}
