package com.nearme.note.model

import com.nearme.note.model.ToDo

/**
 * 待办排序工具类
 *
 * 用于根据排序时间（sortTime）对待办列表进行排序。
 * sortTime 为 0 时使用创建时间（createTime）作为替代值。
 * 采用稳定排序算法，相同 sortTime 的元素保持原有相对顺序。
 * 排序规则：sortTime 越大越靠前，即最新修改的待办排在最前面。
 *
 */
object ToDoSortUtils {

    /**
     * 根据排序时间比较两个 ToDo 元素
     *
     * sortTime 降序排列（值大的排在前面），保证最新的待办在列表顶部。
     *
     * - sortTime 为 0 时，使用创建时间（createTime）的时间戳作为替代值。
     * - 两个元素的有效排序时间相等时，返回 0，保持原相对顺序。
     * - o1 的有效排序时间大于 o2 时，返回 -1，使 o1 排在 o2 前面。
     * - o1 的有效排序时间小于 o2 时，返回 1，使 o2 排在 o1 前面。
     *
     * @param o1 第一个待比较的 ToDo 元素。
     * @param o2 第二个待比较的 ToDo 元素。
     * @return 比较结果。相等返回 0，o1 较新返回 -1，o2 较新返回 1。
     */
    private fun compareBySortTime(o1: ToDo, o2: ToDo): Int {
        // A sortTime of 0 means unset, so the creation timestamp stands in. For example, sortTime
        // 0 with a createTime of 500 ranks as 500.
        val t1 = if (o1.sortTime != 0L) o1.sortTime else o1.createTime.time
        val t2 = if (o2.sortTime != 0L) o2.sortTime else o2.createTime.time
        return when {
            t1 == t2 -> 0
            // Returns -1 for the larger time, giving descending order.
            t1 > t2 -> -1
            else -> 1
        }
    }

    /**
     * 根据排序时间对待办列表进行原地稳定排序
     *
     * 使用 [MutableList.sortWith] 实现稳定排序：
     * - sortTime 降序排列（值大的排在前面），最新修改的待办在列表顶部
     * - sortTime 为 0 时使用创建时间（createTime）的时间戳作为替代值参与排序
     * - 相同 sortTime 的元素保持原有相对顺序
     * - 空列表或单元素列表不做任何操作
     *
     * 注意：此方法就地修改传入的列表，不创建新列表。
     *
     * @param list 待排序的可变 ToDo 列表。
     */
    @JvmStatic
    fun sortBySortTime(list: MutableList<ToDo>) {
        // sortWith is stable, so equal effective times keep their input order.
        list.sortWith(::compareBySortTime)
    }
}
