package com.octopus.ad;

/**
 * Stand-in for the ad network SDK's reward, handed to onRewarded.
 */
public class RewardItem {
}
