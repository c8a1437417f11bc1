package com.cytadex.transit;

import androidx.annotation.NonNull;

import com.cytadex.util.time.Time;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.ObjectSerializer;

/**
 * The departures of a line at a stop, earliest first.
 */
public final class Schedule {

    @NonNull
    public static final Schedule EMPTY = new Schedule(Collections.emptyList(), false);

    @NonNull
    public static final ObjectSerializer<Schedule> CODER = new ObjectSerializer<Schedule>(Schedule.class) {
        @Override
        public boolean isVersionSupported(int version) {
            return version == 0;
        }

        @Override
        public Schedule read(DataInput source, int version) throws IOException {
            return new Schedule(source.readList(Time.CODER), false);
        }

        @Override
        public void writeData(Schedule obj, DataOutput target) throws IOException {
            target.writeList(obj.times, Time.CODER);
        }
    };

    @NonNull
    public final List<Time> times;

    /**
     * @param sort whether the times still have to be put in order; a list that is already in order
     *             is kept as given.
     */
    public Schedule(@NonNull List<Time> times, boolean sort) {
        List<Time> copy = new ArrayList<>(times);
        if (sort) {
            Collections.sort(copy);
        }
        this.times = Collections.unmodifiableList(copy);
    }

    public Schedule(@NonNull List<Time> times) {
        this(times, false);
    }

    /** The times of all the schedules in one, in time order. */
    @NonNull
    public static Schedule merge(@NonNull List<Schedule> schedules) {
        List<Time> times = new ArrayList<>();
        for (Schedule schedule : schedules) {
            times.addAll(schedule.times);
        }
        return new Schedule(times, true);
    }

    @NonNull
    public List<Time> getTimes() {
        return times;
    }

    @NonNull
    public static Schedule fromTime(@NonNull Time time) {
        return new Schedule(Collections.singletonList(time), false);
    }

    public boolean isEmpty() {
        return times.isEmpty();
    }

    public boolean hasTimes() {
        return !times.isEmpty();
    }

    public Time getFirstTime() {
        return times.isEmpty() ? null : times.get(0);
    }

    /** The first time at or after the given moment, or null when every time is earlier. */
    public Time getFirstTimeFrom(long timeMillis) {
        for (Time time : times) {
            if (time.timeMillis >= timeMillis) {
                return time;
            }
        }
        return null;
    }

    /** Orders schedules by their first time, an empty schedule last. */
    @NonNull
    public static ScheduleTimeComparator defaultComparator() {
        return new ScheduleTimeComparator(Long.MIN_VALUE);
    }

    /** Orders schedules by their first time from now on, a schedule with none left last. */
    @NonNull
    public static ScheduleTimeComparator nextArrivalComparator() {
        return new ScheduleTimeComparator(System.currentTimeMillis());
    }

    /** Orders schedules by their first time from now on, a schedule with none left last. */
    @NonNull
    public static ScheduleComparator createComparator() {
        return nextArrivalComparator();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Schedule && ((Schedule) other).times.equals(times);
    }

    @Override
    public int hashCode() {
        return times.hashCode();
    }

    @Override
    public String toString() {
        return "Schedule" + times;
    }

    /**
     * Orders schedules by their first time at or after a reference moment; a schedule without one
     * sorts after those that have one.
     */
    public static class ScheduleComparator implements Comparator<Schedule> {

        public final long referenceTime;

        public ScheduleComparator(long referenceTime) {
            this.referenceTime = referenceTime;
        }

        @Override
        public int compare(Schedule schedule1, Schedule schedule2) {
            Time time1 = schedule1 == null ? null : schedule1.getFirstTimeFrom(referenceTime);
            Time time2 = schedule2 == null ? null : schedule2.getFirstTimeFrom(referenceTime);
            if (time1 == null || time2 == null) {
                return time1 == time2 ? 0 : time1 == null ? 1 : -1;
            }
            return time1.compareTo(time2);
        }
    }

    /** The name that the trip suggestion views give {@link ScheduleComparator}. */
    public static final class ScheduleTimeComparator extends ScheduleComparator {

        public ScheduleTimeComparator(long referenceTime) {
            super(referenceTime);
        }
    }
}
