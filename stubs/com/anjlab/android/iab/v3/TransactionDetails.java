package com.anjlab.android.iab.v3;

/**
 * Stand-in for the anjlab library's purchase details; the billing stand-in never completes a
 * purchase, so none is ever made.
 */
public class TransactionDetails {
}
