package com.oplus.note.card

/** Where a card message goes: [SEEDING] is the system's intent service that suggests cards. */
enum class AgentType {
    /**
     * The only value, so every card message goes to this one agent.
     */
    SEEDING
}
