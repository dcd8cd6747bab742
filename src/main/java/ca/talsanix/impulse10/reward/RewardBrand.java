/*
 * Lists the three card brands that RewardCardView maps to drawables.
 */
package ca.talsanix.impulse10.reward;

enum RewardBrand {
    TIMHORTONS, STARBUCKS, SUBWAY;
}
