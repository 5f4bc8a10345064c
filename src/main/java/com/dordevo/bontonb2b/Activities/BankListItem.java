package com.dordevo.bontonb2b.Activities;

/** An entry of a bank list. */
public class BankListItem {
}
