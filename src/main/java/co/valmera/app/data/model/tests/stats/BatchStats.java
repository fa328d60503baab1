package co.valmera.app.data.model.tests.stats;

/** A test's stats across the batch (the tutor's view; the student's screen gets none). */
public class BatchStats {
}
