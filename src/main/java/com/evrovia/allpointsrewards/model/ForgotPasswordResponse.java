package com.evrovia.allpointsrewards.model;

/**
 * The forgot-password answer carries the same fields as ConsumerResponse.
 */
public class ForgotPasswordResponse extends ConsumerResponse {
}
