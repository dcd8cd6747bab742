/*
 * Lists the two reward modes, MODE_SHARE_REWARD and MODE_CLICKTHROUGH_REWARD.
 */
package ca.talsanix.impulse10.reward;

public enum RewardMode {
    MODE_SHARE_REWARD,
    MODE_CLICKTHROUGH_REWARD
}
