package com.nearme.note.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.nearme.note.MyApplication;
import com.nearme.note.db.AppDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The to-dos of the app. Writes that take a {@link ResultCallback} run on the repository's own
 * thread and report there; the *Sync methods run on the caller's thread. Every change to a to-do
 * marks it for sync (NEW stays NEW, others become MODIFIED) unless the method says otherwise.
 */
public class ToDoRepository {

    public interface ResultCallback<T> {
        void onResult(T result);
    }

    private final ToDoDao mToDoDao;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> new Thread(r, "ToDoRepository"));

    public ToDoRepository(ToDoDao toDoDao) {
        mToDoDao = toDoDao;
    }

    /** The one repository of the process, from the app's Dagger graph. */
    public static ToDoRepository getInstance() {
        return MyApplication.getMyApplication().getAppComponent().toDoRepository();
    }

    /**
     * If the work throws, the exception ends the repository thread's task and the callback is
     * never called. Results reach the callback on the repository thread, not the main thread.
     */
    private <T> void async(java.util.concurrent.Callable<T> work, ResultCallback<T> callback) {
        mExecutor.execute(() -> {
            T result;
            try {
                result = work.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            if (callback != null) {
                callback.onResult(result);
            }
        });
    }

    /**
     * A to-do that was never uploaded stays NEW, so the next sync still creates it in the cloud
     * instead of updating it.
     */
    private static void markChanged(ToDo toDo) {
        if (toDo.getStatus() != ToDo.StatusEnum.NEW) {
            toDo.setStatus(ToDo.StatusEnum.MODIFIED);
        }
    }

    public void runInTransaction(Runnable runnable) {
        AppDatabase.getInstance().runInTransaction(runnable);
    }

    // ---- inserts

    public void insert(ToDo toDo, ResultCallback<Long> callback) {
        async(() -> insertSync(toDo), callback);
    }

    public long insertSync(ToDo toDo) {
        Date now = new Date();
        toDo.setUpdateTime(now);
        toDo.setTimestamp(now);
        // A sort time of 0 means not set: the to-do then sorts by when it was inserted.
        if (toDo.getSortTime() == 0) {
            toDo.setSortTime(now.getTime());
        }
        return mToDoDao.insert(toDo);
    }

    public void insertListSync(List<ToDo> toDos) {
        // Written as they are, with no timestamps or sync state touched.
        mToDoDao.insertAll(toDos);
    }

    // ---- updates

    public void update(ToDo toDo, ResultCallback<Integer> callback) {
        async(() -> updateSync(toDo), callback);
    }

    public int updateSync(ToDo toDo) {
        markChanged(toDo);
        Date now = new Date();
        toDo.setUpdateTime(now);
        toDo.setTimestamp(now);
        return mToDoDao.update(toDo);
    }

    public void updateListSync(List<ToDo> toDos) {
        mToDoDao.updateAll(toDos);
    }

    /**
     * Writes the to-dos as they are, on the caller's thread (the sync managers call it from their worker, and the
     * backup's results must find the ids written); with [markChanged] each is also marked for sync.
     */
    public int updateAll(List<ToDo> toDos, boolean markChanged) {
        return updateAllSync(toDos, markChanged);
    }

    private int updateAllSync(List<ToDo> toDos, boolean markChanged) {
        if (markChanged) {
            for (ToDo toDo : toDos) {
                markChanged(toDo);
                toDo.setTimestamp(new Date());
            }
        }
        return mToDoDao.updateAll(toDos);
    }

    public int updateAllByCurrentThread(List<ToDo> toDos) {
        return updateAllSync(toDos, true);
    }

    /** Writes the to-dos without touching their sync state or timestamp (a new sort order). */
    public int updateAllNoTimestamp(List<ToDo> toDos) {
        return mToDoDao.updateAll(toDos);
    }

    /** Marks the to-do done (finish time now) or not done, then writes it. */
    public void updateFinishTime(ToDo toDo, boolean complete, boolean markChanged, ResultCallback<Integer> callback) {
        async(() -> {
            toDo.setFinishTime(complete ? new Date() : null);
            // Without markChanged, the to-do is written with its sync state and timestamps as they
            // are.
            return markChanged ? updateSync(toDo) : mToDoDao.update(toDo);
        }, callback);
    }

    /** Marks the to-do of this local id done. The result is the number of rows written. */
    public void updateFinishTime(String localId, ResultCallback<Integer> callback) {
        async(() -> {
            ToDo toDo = mToDoDao.getByLocalId(UUID.fromString(localId));
            if (toDo == null) {
                return 0;
            }
            toDo.setFinishTime(new Date());
            return updateSync(toDo);
        }, callback);
    }

    public int markDeleteSync(UUID localId) {
        ToDo toDo = mToDoDao.getByLocalId(localId);
        if (toDo == null) {
            return 0;
        }
        // A to-do without a global id never reached the cloud, so its row is removed outright.
        // Otherwise it is kept with is_delete = 1, so that getDirtyData picks it up and the
        // deletion is uploaded.
        if (toDo.getGlobalId() == null) {
            return mToDoDao.deleteByLocalId(localId);
        }
        toDo.setDelete(true);
        return updateSync(toDo);
    }

    public int deleteSync(ToDo toDo) {
        return mToDoDao.deleteByLocalId(toDo.getLocalId());
    }

    public int deleteByGlobalId(UUID globalId) {
        return globalId == null ? 0 : mToDoDao.deleteByGlobalId(globalId);
    }

    public int deleteByGlobalId(String globalId) {
        return globalId == null ? 0 : deleteByGlobalId(UUID.fromString(globalId));
    }

    public void deleteAll(ResultCallback<Integer> callback) {
        async(mToDoDao::deleteAll, callback);
    }

    // ---- sync

    public List<ToDo> getDirtyData() {
        return mToDoDao.getDirtyData();
    }

    /** Drops the to-dos that were deleted before they were ever synced. */
    public int clearInvalidDirtyData() {
        int count = 0;
        for (ToDo toDo : mToDoDao.getDirtyData()) {
            // Deleted and never synced: there is nothing to delete in the cloud.
            if (toDo.isDelete() && toDo.getGlobalId() == null) {
                count += mToDoDao.deleteByLocalId(toDo.getLocalId());
            }
        }
        return count;
    }

    /** After an upload: the to-do is in step with the cloud, under [globalId] when one is given. */
    public int markToDoAsUnChanged(String localId, String globalId) {
        ToDo toDo = mToDoDao.getByLocalId(UUID.fromString(localId));
        if (toDo == null) {
            return 0;
        }
        if (globalId != null) {
            toDo.setGlobalId(UUID.fromString(globalId));
        }
        toDo.setStatus(ToDo.StatusEnum.UNCHANGE);
        // Written straight through the DAO, because updateSync would turn UNCHANGE back into
        // MODIFIED.
        return mToDoDao.update(toDo);
    }

    /** After the user signed out or changed account: every to-do is new to the next account. */
    public void markAllLocalToDoAsNew(ResultCallback<Integer> callback) {
        async(() -> {
            // Includes rows marked deleted; they too lose their global id.
            List<ToDo> all = mToDoDao.getAllData();
            for (ToDo toDo : all) {
                toDo.setGlobalId(null);
                toDo.setStatus(ToDo.StatusEnum.NEW);
            }
            return mToDoDao.updateAll(all);
        }, callback);
    }

    /** A conflict with the cloud: the local to-do moves to a new local id and becomes new. */
    public int reNewByLocalIdSync(UUID localId, UUID newLocalId, Date timestamp) {
        ToDo toDo = mToDoDao.getByLocalId(localId);
        if (toDo == null) {
            return 0;
        }
        // The old row goes first, and the copy is inserted under the new id. A negative row id
        // from the insert counts as not written.
        mToDoDao.deleteByLocalId(localId);
        toDo.setLocalId(newLocalId);
        toDo.setGlobalId(null);
        toDo.setStatus(ToDo.StatusEnum.NEW);
        toDo.setTimestamp(timestamp);
        return mToDoDao.insert(toDo) >= 0 ? 1 : 0;
    }

    public int countOfAll() {
        // Counts rows marked deleted too.
        return mToDoDao.getAllData().size();
    }

    public int countOf(ToDo.StatusEnum status) {
        int count = 0;
        for (ToDo toDo : mToDoDao.getAllData()) {
            if (toDo.getStatus() == status) {
                count++;
            }
        }
        return count;
    }

    // ---- queries

    public List<ToDo> getAllData() {
        return mToDoDao.getAllData();
    }

    public ToDo getByLocalIdSync(UUID localId) {
        return mToDoDao.getByLocalId(localId);
    }

    public ToDo getByLocalIdSync(String localId) {
        return mToDoDao.getByLocalId(UUID.fromString(localId));
    }

    public LiveData<ToDo> getByLocalId(UUID localId) {
        return mToDoDao.getLiveDataByLocalId(localId);
    }

    public ToDo getByGlobalIdSync(UUID globalId) {
        return mToDoDao.getByGlobalId(globalId);
    }

    public ToDo getByGlobalIdSync(String globalId) {
        return globalId == null ? null : mToDoDao.getByGlobalId(UUID.fromString(globalId));
    }

    /** The to-do that rings next after now, or null. */
    public ToDo getNextAlarm() {
        List<ToDo> list = mToDoDao.getAllByAlarmTime(System.currentTimeMillis());
        // The DAO sorts soonest first, so the head of the list rings next.
        return list.isEmpty() ? null : list.get(0);
    }

    /** The to-dos whose reminder rings at [alarmTime]. */
    public void getAllByAlarmTime(long alarmTime, ResultCallback<List<ToDo>> callback) {
        async(() -> {
            List<ToDo> result = new ArrayList<>();
            // The DAO compares with a strict "after", so one millisecond is taken off to include
            // reminders at exactly [alarmTime]. For example, 1000 queries "after 999", and only
            // to-dos ringing at 1000 are kept.
            for (ToDo toDo : mToDoDao.getAllByAlarmTime(alarmTime - 1)) {
                Date time = toDo.getNextAlarmTime() != null ? toDo.getNextAlarmTime() : toDo.getAlarmTime();
                if (time != null && time.getTime() == alarmTime) {
                    result.add(toDo);
                }
            }
            return result;
        }, callback);
    }

    /** The to-do of a snoozed reminder. */
    public void getLaterTodoById(String localId, ResultCallback<ToDo> callback) {
        async(() -> mToDoDao.getByLocalId(UUID.fromString(localId)), callback);
    }

    // ---- the lists of the to-do tab and card, by day

    private static long startOfDay(int daysFromToday) {
        Calendar c = Calendar.getInstance();
        // Midnight is set first and the days are added after, so Calendar carries across month and
        // year ends. For example, 1 gives tomorrow's midnight.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_YEAR, daysFromToday);
        return c.getTimeInMillis();
    }

    private LiveData<List<ToDo>> filtered(Filter filter) {
        // Built on getAllLiveData, so deleted to-dos never appear; the filter and the sort run
        // again on every change to the table.
        return Transformations.map(mToDoDao.getAllLiveData(), list -> {
            List<ToDo> result = new ArrayList<>();
            for (ToDo toDo : list) {
                if (filter.accept(toDo)) {
                    result.add(toDo);
                }
            }
            ToDoSortUtils.sortBySortTime(result);
            return result;
        });
    }

    private interface Filter {
        boolean accept(ToDo toDo);
    }

    /**
     * The range is half-open [from, to), so a reminder at midnight belongs to the day it starts.
     */
    private static boolean undoneWithAlarmIn(ToDo toDo, long from, long to) {
        if (toDo.isComplete() || toDo.getAlarmTime() == null) {
            return false;
        }
        long time = toDo.getAlarmTime().getTime();
        return time >= from && time < to;
    }

    /** Not done, and the reminder time is before today. */
    public LiveData<List<ToDo>> getDataExpired() {
        // Long.MIN_VALUE as the start takes in every reminder before today's midnight.
        return filtered(t -> undoneWithAlarmIn(t, Long.MIN_VALUE, startOfDay(0)));
    }

    public LiveData<List<ToDo>> getTodayWithAlarmTime() {
        return filtered(t -> undoneWithAlarmIn(t, startOfDay(0), startOfDay(1)));
    }

    public LiveData<List<ToDo>> getTomorrow() {
        return filtered(t -> undoneWithAlarmIn(t, startOfDay(1), startOfDay(2)));
    }

    public LiveData<List<ToDo>> getAfterTomorrow() {
        return filtered(t -> undoneWithAlarmIn(t, startOfDay(2), Long.MAX_VALUE));
    }

    public LiveData<List<ToDo>> getNoAlarmTimeDate() {
        return filtered(t -> !t.isComplete() && t.getAlarmTime() == null);
    }

    public LiveData<List<ToDo>> getFinished() {
        return filtered(ToDo::isComplete);
    }

    public LiveData<Integer> getUndoneTodoCount() {
        return Transformations.map(filtered(t -> !t.isComplete()), List::size);
    }

    private int countNotDeleted(Filter filter) {
        int count = 0;
        // getAllData includes deleted rows, hence the explicit isDelete check.
        for (ToDo toDo : mToDoDao.getAllData()) {
            if (!toDo.isDelete() && filter.accept(toDo)) {
                count++;
            }
        }
        return count;
    }

    public int countOfDone() {
        return countNotDeleted(ToDo::isComplete);
    }

    public int countOfUndone() {
        return countNotDeleted(t -> !t.isComplete());
    }
}
