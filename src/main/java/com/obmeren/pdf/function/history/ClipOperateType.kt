package com.obmeren.pdf.function.history

/** The names the folder-tree pieces use for HistoryDataModel.ClipOperateType (copy or move). */
typealias ClipOperateType = HistoryDataModel.ClipOperateType

typealias ClipType = HistoryDataModel.ClipOperateType
