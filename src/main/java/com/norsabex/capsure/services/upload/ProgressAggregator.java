/*
 * Merges the progress of several file uploads into one running total on source. Call createSubject
 * once per file before emitTotals, because combineLatest takes the subjects list as it is at that
 * moment. emitTotals then seeds each subject with (0, file length). combineLatest waits until
 * every source has emitted, so this seeding makes the first total appear right away.
 */
package com.norsabex.capsure.services.upload;

import android.support.v4.util.Pair;

import com.norsabex.capsure.utils.FileUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.Observer;
import rx.subjects.PublishSubject;

public class ProgressAggregator {
    private final PublishSubject<Pair<Long, Long>> source;
    private final ArrayList<PublishSubject<Pair<Long, Long>>> subjects;
    /**
     * File lengths from createSubject, kept at the same index as the subject they belong to.
     */
    private final ArrayList<Long> hashes;

    public ProgressAggregator(PublishSubject<Pair<Long, Long>> source) {
        this.source = source;

        this.subjects = new ArrayList<>();
        this.hashes = new ArrayList<>();
    }

    public PublishSubject<Pair<Long, Long>> createSubject(String filePath) {
        PublishSubject<Pair<Long, Long>> subject = PublishSubject.create();
        subjects.add(subject);
        hashes.add(FileUtils.getFileLength(filePath));

        return subject;
    }

    public void emitTotals() {
        Observable
                .combineLatest(subjects, progress -> sumProgress(progress))
                .subscribe((Observer) source);

        for (int i = 0; i < subjects.size(); i++) {
            subjects.get(i).onNext(new Pair<>(0L, hashes.get(i)));
        }
    }

    /**
     * Adds the processed and total parts of every pair; (100,400) and (50,600) give (150,1000).
     */
    private static Pair sumProgress(Object[] objects) {
        long processed = 0;
        long total = 0;

        for(Object obj : objects) {
            Pair pair = (Pair) obj;
            processed += (long) pair.first;
            total += (long) pair.second;
        }

        return new Pair(processed, total);
    }
}
