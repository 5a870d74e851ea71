/*
 * Mutable holder for one history entry: a long timestamp and the same three doubles, distance,
 * score and lower limit, that ResultActivity reads from its extras. Every field stays zero until
 * its setter is called.
 */
package com.zaltavo.wrapper;

public class HistoryWrapper {
    private long dateMillis;
    private double distance, score, lowerLimit;

    public long getDateMillis() {
        return dateMillis;
    }

    public void setDateMillis(long dateMillis) {
        this.dateMillis = dateMillis;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getLowerLimit() {
        return lowerLimit;
    }

    public void setLowerLimit(double lowerLimit) {
        this.lowerLimit = lowerLimit;
    }
}
