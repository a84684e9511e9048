package com.obmeren.pdf.function.history

import com.mopub.volley.toolbox.Threads

fun HistoryDataModel.checkOperateValid() {
    // An empty clip posts false and returns, so the when below never runs without items.
    if (clipList.isEmpty()) {
        loadingLiveData.postValue(false)
        return
    }

    // The operation is valid only when no clipped item is rejected for the current folder.
    when (clipType) {
        ClipType.COPY -> {
            clipList.firstOrNull {
                !Threads.บภ(it, curFs)
            }.let {
                loadingLiveData.postValue(it == null)
            }
        }

        ClipType.MOVE -> {
            clipList.firstOrNull {
                !Threads.มธ(it, curFs)
            }.let {
                loadingLiveData.postValue(it == null)
            }
        }
    }
}
