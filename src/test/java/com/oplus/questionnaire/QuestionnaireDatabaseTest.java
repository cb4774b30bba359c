/*
 * Exercises the questionnaire SDK's Room database on a worker thread, through
 * QuestionnaireRepository and the ignored-service DAO. It checks which rows are listed to show and
 * that an insert with a known service id replaces that row. It also checks deletes by id list and
 * in full, and that a second ignored record for a service replaces the first.
 */
package com.oplus.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oplus.questionnaire.data.entity.IgnoredRecord;
import com.oplus.questionnaire.data.entity.Questionnaire;
import com.oplus.questionnaire.data.local.AppDatabase;
import com.oplus.questionnaire.data.repository.QuestionnaireRepository;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The questionnaire SDK's own Room database: which questionnaires show, and ignored services. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireDatabaseTest {

    @Test
    public void showsOnlyLowestSortNewestFirstAndReplacesByServiceId() throws Exception {
        // The DAOs block, so their callers run them off the main thread.
        Executors.newSingleThreadExecutor().submit(this::storeAndRead).get();
    }

    private Void storeAndRead() {
        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        QuestionnaireRepository repository = new QuestionnaireRepository(db.questionnaireDao());
        repository.insertQuestionnaireList(Arrays.asList(
                new Questionnaire(1, "m", "2024-01-01", 1, 2, "{}"),
                new Questionnaire(2, "m", "2024-01-02", 1, 1, "{}"),
                new Questionnaire(3, "m", "2024-01-03", 1, 1, "{}")));
        // Same first argument as the second row, so it replaces that row. Three rows remain, and
        // the fourth argument, 2, is read back below as the version.
        repository.insertQuestionnaireList(Collections.singletonList(
                new Questionnaire(2, "m", "2024-01-04", 2, 1, "{\"a\":1}")));

        List<Questionnaire> shown = repository.getQuestionnaireNeedToShow();
        // Service 1, whose fifth argument 2 is above the others' 1, is left out. Service 2 comes
        // first, as its third argument is the later one.
        assertEquals(2, shown.size());
        assertEquals(2, shown.get(0).getServiceId());
        assertEquals(2, shown.get(0).getVersion());
        assertEquals(3, shown.get(1).getServiceId());

        // Leaves only service 1, which is then shown.
        repository.deleteQuestionnaireNotInServiceIdList(Collections.singletonList(1));
        assertEquals(1, repository.getQuestionnaireNeedToShow().get(0).getServiceId());
        repository.deleteAllQuestionnaire();
        assertTrue(repository.getQuestionnaireNeedToShow().isEmpty());

        assertTrue(db.ignoredServiceDao().getIgnoredServiceByServiceId(9).isEmpty());
        db.ignoredServiceDao().insertIgnoredService(new IgnoredRecord(9, 100L));
        db.ignoredServiceDao().insertIgnoredService(new IgnoredRecord(9, 200L));
        List<IgnoredRecord> ignored = db.ignoredServiceDao().getIgnoredServiceByServiceId(9);
        assertEquals(1, ignored.size());
        // The second insert for service 9 replaced the first: one row remains, with the later
        // timestamp.
        assertEquals(200L, ignored.get(0).getTimestamp());
        db.close();
        return null;
    }
}
