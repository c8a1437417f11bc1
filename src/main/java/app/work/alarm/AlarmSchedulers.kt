/*
 * Sets and cancels exact alarms that start SystemAlarmService with ACTION_DELAY_MET for one work
 * generational id. setDelayedAlarm reuses the alarm id already stored for that id and cancels its
 * pending alarm first. Otherwise it allocates a new id in a database transaction and stores it
 * before arming. Setting and cancelling build the same intent, so they address the same
 * PendingIntent.
 */
package app.work.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.work.Logger
import androidx.work.impl.WorkDatabase
import androidx.work.impl.background.systemalarm.SystemAlarmService
import androidx.work.impl.l0_2
import androidx.work.impl.utils.g_2
import workspec.SystemIdInfo
import workspec.WorkGenerationalId

object AlarmSchedulers {
    const val ALARM_ID_DEFAULT = 0

    @JvmStatic
    fun setDelayedAlarm(context: Context, workDatabaseCopy: WorkDatabase, id: WorkGenerationalId, delayMillis: Long) {
        val delayedWorkTaskDao = workDatabaseCopy.B()
        // A stored id keeps the request code stable, so re-arming replaces the earlier alarm
        // instead of adding a second one.
        val systemIdInfo = delayedWorkTaskDao.getSystemIdInfo(id)
        if (systemIdInfo != null) {
            val alarmId = systemIdInfo.systemId
            cancelAlarm(context, id, alarmId)
            setAlarmTime(context, delayMillis, id, alarmId)
        } else {
            val dbUtil = g_2(workDatabaseCopy)
            // The transaction result is cast to Number, and the new id is saved before the alarm
            // is set so that a later call finds it and reuses it.
            val alarmId = (workDatabaseCopy.runInTransaction(l0_2(dbUtil, 1)) as Number).toInt()
            val newId = SystemIdInfo(id.workSpecId, id.generation, alarmId)
            delayedWorkTaskDao.insertSystemIdInfo(newId)
            setAlarmTime(context, delayMillis, id, alarmId)
        }
    }

    private fun setAlarmTime(context: Context, timestamp: Long, id: WorkGenerationalId, alarmId: Int) {
        // If there is no alarm service, no alarm is set and nothing reports it.
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        val intent = Intent(context, SystemAlarmService::class.java)
        // PendingIntent matching ignores extras, so the action and component must match exactly.
        // The alarmId request code alone tells two work items' alarms apart.
        intent.action = "ACTION_DELAY_MET"
        AlarmIntentFactory.putGenerationalId(intent, id)
        // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent.
        val pendingIntent = PendingIntent.getService(
            context, alarmId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        if (alarmManager != null) {
            alarmManager.setExact(0, timestamp, pendingIntent)
        }
    }

    @JvmStatic
    fun cancelAlarm(context: Context, id: WorkGenerationalId, alarmId: Int) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        val intent = Intent(context, SystemAlarmService::class.java)
        intent.action = "ACTION_DELAY_MET"
        AlarmIntentFactory.putGenerationalId(intent, id)
        // Only looks up an existing pending intent, a missing one means there is nothing to cancel
        val pendingIntent = PendingIntent.getService(
            context, alarmId,
            intent,
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
        ) ?: return
        if (alarmManager != null) {
            Logger.get()
            id.toString()
            alarmManager.cancel(pendingIntent)
        }
    }

    /**
     * Runs once, on the first access to the object.
     */
    init {
        Logger.tagWithPrefix("Alarms")
    }
}
