package type;

import com.apollographql.apollo.api.ScalarType;

/**
 * The custom scalars of the GraphQL schema that the Apollo client maps with its own adapters.
 */
public enum CustomType implements ScalarType {
    DATETIME {
        @Override
        public String typeName() {
            return "DateTime";
        }

        @Override
        public String className() {
            return "java.util.Date";
        }
    },

    GENERICSCALAR {
        @Override
        public String typeName() {
            return "GenericScalar";
        }

        @Override
        public String className() {
            return "java.lang.Object";
        }
    }
}
