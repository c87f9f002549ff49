package com.norretia.agent.http;

/**
 * Package-private, so only classes in com.norretia.agent.http can refer to it.
 */
class ApiConstants {
}
