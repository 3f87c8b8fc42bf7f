package com.jalvator.api.responses;

/**
 * Cash back payment details or pending earnings, from the FEC member calls.
 */
public class CashDetailsResponseFEC {
}
