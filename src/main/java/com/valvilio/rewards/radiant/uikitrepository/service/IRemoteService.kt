/*
 * Declares a suspending fetch whose result type the caller chooses.
 */
package com.valvilio.rewards.radiant.uikitrepository.service

interface IRemoteService {
    suspend fun <T> get(): T
}
