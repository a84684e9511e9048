/*
 * Runs a dedicated HandlerThread that handles statistics messages one at a time. A message with
 * what 1 compares the stored last-run time with a clamped interval and always reschedules itself.
 * When the interval has passed, it reads every row of the statistics table into ActionEntry
 * objects and merges them into batches of at most 100 records. It then posts each batch as a what
 * 2 message and deletes the rows it read. A what 2 message inserts an entry that is not ready into
 * the database, or sends a ready one through NetworkClient2.
 */
package unnamed

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import org.json.JSONArray

class StatisticsUploader(interval: Long? = null) : Handler.Callback {
    private var workerThread: HandlerThread
    var handler: Handler
    /**
     * Can be changed after construction; each what 1 message reads the current value.
     */
    var interval: Long? = interval

    /**
     * The thread is started before its looper is read, and nothing here quits it.
     */
    init {
        workerThread = HandlerThread(StatisticsUploader::class.java.name).also {
            it.start()
        }
        handler = Handler(workerThread.looper, this)
    }

    override fun handleMessage(msg: Message?): Boolean {
        if (msg == null) return false
        when (msg.what) {
            1 -> {
                val defaultInterval = 4 * 60 * 60 * 1000L
                val min = 5 * 60 * 1000L
                val maxInterval = 3 * 24 * 60 * 60 * 1000L
                // Clamps the interval to the range 5 minutes to 3 days and uses 4 hours when it is
                // null, so 60000 becomes 300000 and a 10-day value becomes 3 days.
                var intervalTime = maxOf(interval ?: defaultInterval, min).let {
                    minOf(it, maxInterval)
                }
                val preferences = PrefsManager.openProxyFromApp("ft_statistics", 0)
                val lastTime = preferences.getLong("lastCRT_sdfsf", 0L)
                val currTime = System.currentTimeMillis()
                val diffTime = currTime - lastTime
                var needUpload = false
                // If the interval has not passed, only the remaining time is waited: a 4-hour
                // interval with 1 hour elapsed reschedules after 3 hours. When it has passed, the
                // next check waits a full interval.
                if (diffTime < intervalTime) {
                    intervalTime -= diffTime
                } else {
                    needUpload = true
                }
                // intervalTime stays positive in both branches, so once started the check keeps
                // rescheduling itself.
                if (intervalTime >= 0) {
                    handler.sendMessageDelayed(Message.obtain(handler, 1), intervalTime)
                }
                if (!needUpload) {
                    return true
                }
                //upload
                StatisticsDatabase.readDb
                    .query("statistics", null, null, null, null, null, null)
                    .use { cursor ->
                        val entries = if (cursor.count > 0) {
                            // An empty table gives null entries, which skips batching and deletion
                            // but still updates the stored time below.
                            ArrayList<ActionEntry>().also {
                                while (cursor.moveToNext()) {
                                    val entry = cursor.run {
                                        ActionEntry(
                                            getString(getColumnIndex("name")),
                                            getString(getColumnIndex("packageName")),
                                            getString(getColumnIndex("versionName")),
                                            getInt(getColumnIndex("versionCode")),
                                            getInt(getColumnIndex("protocol"))
                                        ).apply {
                                            id = getInt(getColumnIndex("id"))
                                            // The data column must hold a JSON array. Only
                                            // elements that toList turned into HashMaps become
                                            // records, and other elements are dropped.
                                            JSONArray(getString(getColumnIndex("data")))
                                                .toList().forEach {
                                                    (it as? HashMap<String, Any?>)?.let {
                                                        records.add(it)
                                                    }
                                                }
                                        }
                                    }
                                    it.add(entry)
                                }
                            }
                        } else null
                        if (!entries.isNullOrEmpty()) {
                            val idList = ArrayList<Int>()
                            // Ids are gathered before batching, so every row that was read is
                            // deleted whichever batch its records end up in.
                            for (i in entries.indices) {
                                val id = entries[i].id
                                id?.let { idList.add(it) }
                            }
                            // merge entries of the same group into batches of at most 100 records
                            val groupCountMap = HashMap<String, Int>()
                            val entriesMap = HashMap<String, ActionEntry>()
                            entries.forEach { e ->
                                val groupKey =
                                    "${e.name}_${e.packageName}_${e.versionName}_${e.versionCode}_${e.protocol}"
                                // Entries with the same name, package, version and protocol merge
                                // into the current batch for that group until it would pass 100
                                // records. Record counts 60, 50, 30 give batch _0 with 60 records
                                // and batch _1 with 50+30. An entry larger than 100 still forms
                                // one batch.
                                var index = groupCountMap.getOrPut(groupKey) { 0 }
                                var entryKey = "${groupKey}_${index}"
                                if (!entriesMap.containsKey(entryKey)) {
                                    // The first entry of a batch is stored as e.clone(), and later
                                    // records are appended to that stored object.
                                    entriesMap.put(entryKey, e.clone())
                                } else {
                                    val size = entriesMap[entryKey]?.records?.size
                                    size?.plus(e.records.size)?.let {
                                        if (it > 100) {
                                            index++
                                            groupCountMap[groupKey] = index
                                            entryKey = "${groupKey}_${index}"
                                            if (!entriesMap.containsKey(entryKey))
                                                entriesMap[entryKey] = e.clone()
                                        } else
                                            entriesMap[entryKey]?.records?.addAll(e.records)
                                    }
                                }
                            }
                            entriesMap.values.forEach {
                                // Marking batches ready makes the what 2 branch send them instead
                                // of inserting them back into the table.
                                it.ready = true
                            }
                            entriesMap.values.forEach {
                                // These messages queue behind the current one on the same looper,
                                // so they run only after the deletions below and after this call
                                // returns.
                                val message = Message.obtain(handler, 2, it)
                                message.sendToTarget()
                            }
                            val ids = idList.map { it.toString() }.toTypedArray()
                            // The deletions share one transaction. If any delete throws,
                            // setTransactionSuccessful is skipped and endTransaction rolls back
                            // all of them.
                            StatisticsDatabase.writeDb.beginTransaction()
                            try {
                                ids.forEach {
                                    StatisticsDatabase.writeDb.delete("statistics", "id=$it", null)
                                }
                                StatisticsDatabase.writeDb.setTransactionSuccessful()
                            } catch (e: Exception) {
                            }
                            StatisticsDatabase.writeDb.endTransaction()
                        }
                        // Written only when the interval had passed, even if no rows were found,
                        // so the next due time counts from this run.
                        preferences.edit()
                            .putLong("lastCRT_sdfsf", currTime)
                            .apply()
                    }
            }
            2 -> {
                (msg.obj as? ActionEntry)?.let {
                    if (!it.ready) {
                        // Entries that are not ready are stored in the table and picked up by a
                        // later what 1 run.
                        StatisticsDatabase.insert(it)
                    } else {
                        // Each ready batch becomes one request, using params from buildParams and
                        // a DecodeCallback built from the batch.
                        it.buildParams().let { params ->
                            NetworkClient2("https://api.example:12345/api/userInfo/data/save").apply {
                                setParams(params)
                                setListener(DecodeCallback(it, "ftstatistics"))
                                execute()
                            }
                        }
                    }
                }
            }
        }
        // Returns true for every non-null message, including unknown what values, so the Handler's
        // own handleMessage is never reached.
        return true
    }
}
