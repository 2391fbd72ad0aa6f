package com.calvenex.game.solitaire.event;

/**
 * Posted on the event bus when the player asks to double the victory reward.
 */
public class DoubleRewardEvent {
}
