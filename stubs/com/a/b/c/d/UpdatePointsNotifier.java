package com.a.b.c.d;

/**
 * Stand-in for the offer-wall SDK's points callback: told the balance after a query or a spend,
 * or why it failed.
 */
public interface UpdatePointsNotifier {
    void getUpdatePoints(String currencyName, int pointTotal);

    void getUpdatePointsFailed(String error);
}
