/*
 * Four-column table rows for ITableInfo. Each row keeps its cells in order, and getValue returns
 * the cell at the given index. A null cell or an index past the last cell gives an empty string,
 * e.g. index 5 on four cells. The subclasses only fix what the columns mean.
 */
package com.jalleto.android.frame.gw.order.repair.above.component

import com.jalleto.android.frame.phone.base.component.ITableInfo

/**
 * 四列表格行，按列下标取值
 */
open class DataRow4(vararg val columns: String?) : ITableInfo {
    override fun getValue(index: Int): Any = columns.getOrNull(index) ?: ""
}

/** 周边管线 */
class DataAroundPipe(c0: String?, c1: String?, c2: String?, c3: String?) : DataRow4(c0, c1, c2, c3)

/** 机械设备：设备、规格、台数、用时 */
class DataMachineCount(c0: String?, c1: String?, c2: String?, c3: String?) : DataRow4(c0, c1, c2, c3)

/** 破除路面：类型、长、宽、高 */
class DataRoadType(c0: String?, c1: String?, c2: String?, c3: String?) : DataRow4(c0, c1, c2, c3)
