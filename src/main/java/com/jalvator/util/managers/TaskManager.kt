package com.jalvator.util.managers

import com.jalvator.service.BaseService

object TaskManager {
    private val tasks: ArrayList<BaseService<*>> = ArrayList<BaseService<*>>()

    /**
     * Adds a task to the manager. During the next execution of [runAllTasks]
     * this task should run.
     */
    fun addTask(task: BaseService<*>) {
        tasks.add(task)
    }

    /**
     * Runs all tasks added to the manager.
     */
    fun runAllTasks() {
        // Tasks run in the order they were added. Calling addTask from inside a task's execute
        // would change the list during iteration and throw.
        for (task in tasks) {
            task.execute()
        }

        // Each task runs once, then the list is emptied until new tasks are added.
        tasks.clear()
    }
}
