package app.network.request

import app.model.Reward

/**
 * The reward code the server hands out when a digital prize is ordered, with the reward it is for.
 */
data class DigitalPrizeCode(val code: String, val reward: Reward?)
