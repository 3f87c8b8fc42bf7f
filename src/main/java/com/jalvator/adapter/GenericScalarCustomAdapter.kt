package com.jalvator.adapter

import com.apollographql.apollo.api.CustomTypeAdapter
import com.apollographql.apollo.api.CustomTypeValue

/**
 * The feed's GraphQL GenericScalar: any JSON value, handed on as it was parsed (a map, a list, a string, a number,
 * a boolean or null).
 */
object GenericScalarCustomAdapter : CustomTypeAdapter<Any?> {

    override fun decode(value: CustomTypeValue<*>): Any? = value.value

    override fun encode(value: Any?): CustomTypeValue<*> =
        if (value == null) CustomTypeValue.GraphQLNull else CustomTypeValue.fromRawValue(value)
}
